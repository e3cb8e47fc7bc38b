package com.sellanor.vpnmaster.utilvideos;

/**
 * One app entry: a display label and its package name.
 */
public class Appvpnfo implements Comparable {
    private String label;
    private String packageName;

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Orders by package-name hash and never returns 0, so even equal entries compare as unequal.
     */
    public int compareTo(Object obj) {
        return ((Appvpnfo) obj).getPackageName().hashCode() > packageName.hashCode() ?
                1 :
                -1;
    }

    /**
     * Equality uses the package name only. The label is ignored.
     */
    public boolean equals(Object obj) {
        return ((Appvpnfo) obj).getPackageName().equals(packageName);
    }

    /**
     * Returns the label, despite its name.
     */
    public String getpackagename() {
        return label;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setLabel(String string) {
        this.label = string;
    }
}
