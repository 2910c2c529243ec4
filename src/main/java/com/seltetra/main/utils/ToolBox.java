/*
 * Resolves the application's working folders under a workspace folder in the process's current
 * directory and hands them out as File objects. The static block builds every path but creates
 * only workspace and config at once. Each getter creates its folder, with any missing parents,
 * when it finds it absent, so callers can write into the returned folder directly.
 */
package com.seltetra.main.utils;

import java.io.File;

public class ToolBox {

    /**
     * All paths are fixed when the class loads; a later change to user.dir does not move them.
     */
    private static File workspaceFolder;
    private static File osmFolder;
    private static File mapFolder;
    private static File backupFolder;
    private static File configFolder;
    private static File rsfFolder;
    private static File logFolder;
    private static File reportFolder;
    private static File imgFolder;
    private static File exportFolder;
    private static File dbTemplateFolder;
    private static File dataIndexFolder;
    private static File italgasMissioniFolder;
    private static File syncFolder;
    private static File tempFolder;
    private static File docFolder;

    static {
      // user.dir is the directory the JVM was started from, so the workspace follows the launch
      // location.
      File applicationFile = new File(System.getProperty("user.dir"));
      workspaceFolder = new File(applicationFile, "workspace");
      // mkdir creates one level only, which is enough here because config sits directly below the
      // workspace created just before it.
      workspaceFolder.mkdir();
      configFolder = new  File(workspaceFolder, "config");
      configFolder.mkdir();
      mapFolder = new File(workspaceFolder, "map");
      // osm, backup and dataindex sit under map, so their getters' mkdirs also creates map when it
      // is missing.
      osmFolder = new File(mapFolder, "osm");
      backupFolder = new File(mapFolder, "backup");
      dataIndexFolder = new File(mapFolder, "dataindex");
      rsfFolder = new File(workspaceFolder, "rsf");
      logFolder = new File(workspaceFolder, "log");
      reportFolder = new File(workspaceFolder, "report");
      imgFolder = new File(workspaceFolder, "img");
      exportFolder = new File(workspaceFolder, "export");
      dbTemplateFolder = new File(workspaceFolder, "dbtemplate");
      italgasMissioniFolder = new File(dbTemplateFolder, "italgasMissioniFolder");
      syncFolder = new File(workspaceFolder, "sync");
      tempFolder = new File(workspaceFolder, "temp");
      docFolder = new File(workspaceFolder, "doc");
    }

    public static File getWorkspaceFolder() {
        // Checked on every call, so a folder deleted while the program runs is created again.
        if(!workspaceFolder.exists())
            workspaceFolder.mkdirs();
        return workspaceFolder;	
    }

    public static File getConfigFolder() {
        if(!configFolder.exists())
            configFolder.mkdirs();
        return configFolder;
    }

    public static File getExportFolder() {
        if(!exportFolder.exists())
            exportFolder.mkdirs();
        return exportFolder;
    }

    public static File getOsmFolder() {
        if(!osmFolder.exists())
            osmFolder.mkdirs();
        return osmFolder;
    }

    public static File getBackupFolder() {
        if(!backupFolder.exists())
            backupFolder.mkdirs();
        return backupFolder;
    }

    public static File getImgFolder() {
        if(!imgFolder.exists())
            imgFolder.mkdirs();
        return imgFolder;
    }

    public static File getRsfFolder() {
        if(!rsfFolder.exists())
            rsfFolder.mkdirs();
        return rsfFolder;
    }

    public static File getMapFolder() {
        if(!mapFolder.exists())
            mapFolder.mkdirs();
        return mapFolder;
    }

    public static File getReportFolder() {
        if(!reportFolder.exists())
            reportFolder.mkdirs();
        return reportFolder;
    }

    public static File getLoggingFolder() {
        if(!logFolder.exists())
            logFolder.mkdirs();
        return logFolder;
    }

    public static File getDbTemplateFolder() {
        if(!dbTemplateFolder.exists())
            dbTemplateFolder.mkdirs();
        return dbTemplateFolder;
    }

    public static File getItalgasMissioniFolder() {
        // Its parent dbtemplate is ensured first, then the folder itself.
        if(!dbTemplateFolder.exists())
            dbTemplateFolder.mkdirs();

        if(!italgasMissioniFolder.exists())
            italgasMissioniFolder.mkdirs();
        return italgasMissioniFolder;
    }

    public static File getDataIndexFolder() {
        if(!dataIndexFolder.exists())
            dataIndexFolder.mkdirs();
        return dataIndexFolder;
    }

    public static File getSyncFolder() {
        if(!syncFolder.exists())
            syncFolder.mkdirs();
        return syncFolder;
    }

    public static File getTempFolder() {
        if(!tempFolder.exists())
            tempFolder.mkdirs();
        return tempFolder;
    }

    public static File getDocumentationFolder() {
        if(!docFolder.exists())
            docFolder.mkdirs();
        return docFolder;
    }

}
