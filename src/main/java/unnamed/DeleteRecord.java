package unnamed;

/**
 * A deleted survey object (its GUID and type) to report, as stored in the deleteTable table.
 */
public class DeleteRecord {
    public int id;
    public String guid;
    public String objectType;
    public String time;

    public DeleteRecord(int id, String guid, String objectType, String time) {
        this.id = id;
        this.guid = guid;
        this.objectType = objectType;
        this.time = time;
    }

    public int getId() {
        return id;
    }

    public String getGuid() {
        return guid;
    }

    public String getObjectType() {
        return objectType;
    }

    public String getTime() {
        return time;
    }
}
