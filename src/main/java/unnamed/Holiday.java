package unnamed;

/**
 * One holiday (national or optional list of the leave bucket reply), stored in the holidays table.
 */
public class Holiday {
    public int id;
    public String dateOfHoliday;
    public String holidayTitle;

    public int getId() {
        return id;
    }

    public String getDateOfHoliday() {
        return dateOfHoliday;
    }

    public String getHolidayTitle() {
        return holidayTitle;
    }
}
