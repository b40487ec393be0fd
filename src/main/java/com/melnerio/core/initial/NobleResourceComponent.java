/*
 * Serializable holder for noble resource settings in the init payload, which InitialModel passes
 * to NobleDataManager. Gson fills resourceConfig from the JSON key resConf and the other two
 * fields by their own names.
 */
package com.melnerio.core.initial;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NobleResourceComponent implements Serializable {

    private String zipUrl;

    private int version;

    @SerializedName("resConf")
    private String resourceConfig;

    public String getResourceConfig() {
        return resourceConfig;
    }

    public int getVersion() {
        return version;
    }

    public String getZipUrl() {
        return zipUrl;
    }

    public void setResourceConfig(String resourceConfig) {
        this.resourceConfig = resourceConfig;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setZipUrl(String zipUrl) {
        this.zipUrl = zipUrl;
    }

    /**
     * Lists all three fields, for logging.
     */
    @Override
    public String toString() {
        return "NobleResourceComponent{" +
                "zipUrl='" + zipUrl + '\'' +
                ", version=" + version +
                ", resourceConfig='" + resourceConfig + '\'' +
                '}';
    }
}
