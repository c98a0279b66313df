package unnamed;

import java.util.List;

/**
 * Reply of the leave bucket requests: the bucket of the year (records), and with it at login the
 * verifiers' e-mails and the national and optional holidays.
 */
public class LeaveBucketResponse {
    public List<LeaveBucketData> records;
    public List<String> verifierEmails;
    public List<Holiday> nationalHolidays;
    public List<Holiday> optionalHolidays;

    public List<LeaveBucketData> getRecords() {
        return records;
    }

    public List<String> getVerifierEmails() {
        return verifierEmails;
    }

    public List<Holiday> getNationalHolidays() {
        return nationalHolidays;
    }

    public List<Holiday> getOptionalHolidays() {
        return optionalHolidays;
    }
}
