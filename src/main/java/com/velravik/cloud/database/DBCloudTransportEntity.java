/*
 * Plain holder for one transfer record: the constructor sets every stored column at once, and
 * afterwards only the transferred size and the transfer state can change through their setters,
 * while the other columns stay as constructed. The selection flag is kept apart from the columns
 * and starts false, so a newly built record is never shown as selected.
 */
package com.velravik.cloud.database;

/**
 * A row of the file_transport table: an upload (transport_type 0) or download (1) of the cloud
 * file with the same local_id, its place in the object storage and its progress.
 * transport_time in seconds.
 */
public class DBCloudTransportEntity {
    private String site_url;
    private String site_path;
    private String cloud_file_name;
    private String local_path;
    private double transfer_size;
    private long local_id;
    private int transport_type;
    private int transport_state;
    private long transport_time;
    /** UI state only; not stored. */
    private boolean isSelected;

    /**
     * Arguments follow the order of the fields above; since the first four share the type String,
     * swapping two of them still compiles, so callers must keep the order site_url, site_path,
     * cloud_file_name, local_path.
     */
    public DBCloudTransportEntity(String site_url, String site_path, String cloud_file_name, String local_path,
                                  double transfer_size, long local_id, int transport_type, int transport_state,
                                  long transport_time) {
        this.site_url = site_url;
        this.site_path = site_path;
        this.cloud_file_name = cloud_file_name;
        this.local_path = local_path;
        this.transfer_size = transfer_size;
        this.local_id = local_id;
        this.transport_type = transport_type;
        this.transport_state = transport_state;
        this.transport_time = transport_time;
    }

    public String getSite_url() {
        return site_url;
    }

    public String getSite_path() {
        return site_path;
    }

    public String getCloud_file_name() {
        return cloud_file_name;
    }

    public String getLocal_path() {
        return local_path;
    }

    public double getTransfer_size() {
        return transfer_size;
    }

    /**
     * Progress updates write here; the value is a double and is stored as given, without rounding.
     */
    public void setTransfer_size(double transfer_size) {
        this.transfer_size = transfer_size;
    }

    public long getLocal_id() {
        return local_id;
    }

    public int getTransport_type() {
        return transport_type;
    }

    public int getTransport_state() {
        return transport_state;
    }

    public void setTransport_state(int transport_state) {
        this.transport_state = transport_state;
    }

    public long getTransport_time() {
        return transport_time;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
