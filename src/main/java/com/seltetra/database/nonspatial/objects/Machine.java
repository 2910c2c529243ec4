package com.seltetra.database.nonspatial.objects;

/**
 * A row of the machines table; id -1 means not yet defined, valid is stored as 1 or 0.
 */
public class Machine {

    private long id = -1;
    private String uniqueId;
    private int valid = 1;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    /**
     * setValid(int) stores any value, so the result is not always 1 or 0.
     */
    public int getValid() {
        return valid;
    }

    public void setValid(int valid) {
        this.valid = valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid ? 1 : 0;
    }
}
