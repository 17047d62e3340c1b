/*
 * Root of the route JSON: a name, a version string and the server list under key "server". Any of
 * these may be null after parsing. LineUtils produces it, and RouterChooseDialog receives it as a
 * Serializable argument.
 */
package com.belvodex.im.bean.lines;

import java.io.Serializable;
import java.util.List;

public class LineResult implements Serializable {
    String name;
    String version;
    List<LineItem> server;

    public String getName() {
        return name;
    }

    public List<LineItem> getServer() {
        return server;
    }

    public String getVersion() {
        return version;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setServer(List<LineItem> server) {
        this.server = server;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
