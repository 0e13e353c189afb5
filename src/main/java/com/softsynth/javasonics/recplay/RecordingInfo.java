package com.softsynth.javasonics.recplay;

import java.util.Hashtable;
import java.util.Vector;

public class RecordingInfo {

    String title;
    String comment;
    private String name;
    private SampleBuffer data;
    private Hashtable tags;
    private Hashtable markers;
    private Vector segments;

    public RecordingInfo (String name, SampleBuffer data) {
        this.name = name;
        this.data = data;
        segments = new Vector();
    }

    /**
     * Returns the name.
     * @return String
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the name.
     * @param name The name to set
     */
    public void setName( String name ) {
        this.name = name;
    }

    /**
     * Returns the data.
     * @return SampleBuffer
     */
    public SampleBuffer getData() {
        return data;
    }

    /**
     * Returns the title.
     * @return String
     */
    public String getTitle() {
        return title;
    }

    /**
     * Returns the comment.
     * @return String
     */
    public String getComment() {
        return comment;
    }

    /**
     * Sets the title.
     * @param title The title to set
     */
    public void setTitle( String title ) {
        this.title = title;
    }

    /**
     * Sets the comment.
     * @param comment The comment to set
     */
    public void setComment( String comment ) {
        this.comment = comment;
    }

    /**
     * Returns the tags.
     * @return Hashtable
     */
    public Hashtable getTags() {
        return tags;
    }

    /**
     * Sets the tags.
     * @param tags The tags to set
     */
    public void setTags( Hashtable tags ) {
        this.tags = tags;
    }

    /**
     * Returns the markers.
     * @return Hashtable
     */
    public Hashtable getMarkers() {
        return markers;
    }

    /**
     * Sets the markers.
     * @param markers The markers to set
     */
    public void setMarkers( Hashtable markers ) {
        this.markers = markers;
    }

    /**
     * Returns the segments.
     * @return Vector
     */
    public Vector getSegments() {
        return segments;
    }

    /**
     * Sets the segments.
     * @param segments The segments to set
     */
    public void setSegments( Vector segments ) {
        this.segments = segments;
    }

}
