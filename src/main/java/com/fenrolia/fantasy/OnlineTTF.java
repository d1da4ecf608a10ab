package com.fenrolia.fantasy;

/**
 * A font the text editor offers: an asset file name, or for a downloaded font its file path and
 * name.
 */
public class OnlineTTF {
    private String ffile;
    private String filePath;
    private String name;

    public String getFfile() {
        return ffile;
    }

    /**
     * Only ffile can be set here; filePath and name have getters only.
     */
    public void setFfile(String ffile) {
        this.ffile = ffile;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getName() {
        return name;
    }
}
