/*
 * Maps the remoteserver table through ORMLite, each row holding a domain name, a server URL and an
 * integer if_used value under a generated id. Unlike the other beans here it does not implement
 * Serializable, and its column-name constants are public for use in queries.
 */
package com.brabevio.db.ormbean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "remoteserver")
public class ORMRemoteServer {
    public static final String ID = "id";
    public static final String DOMAIN_NAME = "domain_name";
    public static final String SERVER_URL = "server_url";
    public static final String IF_USED = "if_used";

    @DatabaseField(columnName = ID, generatedId = true, useGetSet = true)
    private int id;

    @DatabaseField(columnName = DOMAIN_NAME, useGetSet = true)
    private String domain_name;

    @DatabaseField(columnName = SERVER_URL, useGetSet = true)
    private String server_url;

    /**
     * Stored as a plain int with no default beyond Java's 0; this class places no limit on which
     * values it may hold.
     */
    @DatabaseField(columnName = IF_USED, useGetSet = true)
    private int if_used;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDomain_name() {
        return domain_name;
    }

    public void setDomain_name(String domain_name) {
        this.domain_name = domain_name;
    }

    public String getServer_url() {
        return server_url;
    }

    public void setServer_url(String server_url) {
        this.server_url = server_url;
    }

    public int getIf_used() {
        return if_used;
    }

    public void setIf_used(int if_used) {
        this.if_used = if_used;
    }
}
