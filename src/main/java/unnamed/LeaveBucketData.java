package unnamed;

/**
 * The user's leave bucket of one year: days granted (Total) and taken (Availed) per leave type.
 */
public class LeaveBucketData {
    public int year;
    public Double casualTotal;
    public Double casualAvailed;
    public Double sickTotal;
    public Double sickAvailed;
    public Double paidTotal;
    public Double paidAvailed;
    public Double othersTotal;
    public Double othersAvailed;
    public Double optionalHolidayTotal;
    public Double optionalHolidayAvailed;
    public Double tenureTotal;
    public Double tenureAvailed;

    public int getYear() {
        return year;
    }

    public Double getCasualTotal() {
        return casualTotal;
    }

    public Double getCasualAvailed() {
        return casualAvailed;
    }

    public Double getSickTotal() {
        return sickTotal;
    }

    public Double getSickAvailed() {
        return sickAvailed;
    }

    public Double getPaidTotal() {
        return paidTotal;
    }

    public Double getPaidAvailed() {
        return paidAvailed;
    }

    public Double getOthersTotal() {
        return othersTotal;
    }

    public Double getOthersAvailed() {
        return othersAvailed;
    }

    public Double getOptionalHolidayTotal() {
        return optionalHolidayTotal;
    }

    public Double getOptionalHolidayAvailed() {
        return optionalHolidayAvailed;
    }

    public Double getTenureTotal() {
        return tenureTotal;
    }

    public Double getTenureAvailed() {
        return tenureAvailed;
    }
}
