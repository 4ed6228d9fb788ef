/*
 * A chart point of a long position and a float value; subclasses define how recycle returns it for
 * reuse.
 */
package com.nortevio.chart.model;

public abstract class DataEntry {
    public long position;
    public float value;

    public DataEntry(long position, float value){
        this.position = position;
        this.value = value;
    }

    public abstract void recycle();
}
