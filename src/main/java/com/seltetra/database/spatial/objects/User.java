package com.seltetra.database.spatial.objects;

import com.seltetra.database.nonspatial.objecthandlers.DbUserLevelHandler;
import com.seltetra.database.nonspatial.objects.UserLevel;

/**
 * A row of the users table. valid is stored as 1 or 0 and defaults to 1.
 */
public class User {

    private long id;
    private String name;
    private String username;
    private String password;
    private long userLevelId;
    private int valid = 1;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public long getUserLevelId() {
        return userLevelId;
    }

    public void setUserLevelId(long userLevelId) {
        this.userLevelId = userLevelId;
    }

    public int getValid() {
        return valid;
    }

    public void setValid(int valid) {
        this.valid = valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid ? 1 : 0;
    }

    /**
     * @return true only when valid is exactly 1.
     */
    public boolean isValid() {
        // setValid(int) accepts any number, so a stored 2 or -1 reads as not valid.
        return valid == 1;
    }

    /**
     * @return the description of this user's level, read from the userlevels table, or null when
     *         the level is not there.
     */
    public String getUserLevelDescription() throws Exception {
        // Builds a new handler and reads the table on every call; nothing is cached here.
        UserLevel userLevel = new DbUserLevelHandler().getUserLevel(this);
        return userLevel == null ? null : userLevel.getDescription();
    }
}
