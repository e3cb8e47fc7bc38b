/*
 * Holds an app's label and package name, with equality, hashing and ordering all based on the
 * package name alone.
 */
package com.sellanor.vpnmaster.utilvideos;

public class AppInfo implements Comparable {
    private String label;
    private String packageName;

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Orders by package-name hash, highest first; equal hashes compare as 0.
     */
    public int compareTo(Object obj) {
        return Integer.compare(((AppInfo) obj).getPackageName().hashCode(), packageName.hashCode());
    }

    public boolean equals(Object obj) {
        // The label is ignored, so two entries with the same package name but different labels are
        // equal; this agrees with hashCode.
        return obj instanceof AppInfo && ((AppInfo) obj).getPackageName().equals(packageName);
    }

    public int hashCode() {
        return packageName.hashCode();
    }

    public String getLabel() {
        return label;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setLabel(String string) {
        this.label = string;
    }
}
