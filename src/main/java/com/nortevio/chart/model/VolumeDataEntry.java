/*
 * Volume data point whose position and value go to DataEntry; recycle() does nothing.
 */
package com.nortevio.chart.model;

public class VolumeDataEntry extends DataEntry {

    public VolumeDataEntry(long position, float value) {
        super(position, value);
    }

    @Override
    public void recycle() {

    }

}
