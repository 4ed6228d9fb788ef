// Stand-in for the AlertView library (com.bigkoo:alertview, no registry serves it): its item listener.
package com.bigkoo.alertview;

/**
 * Called with the AlertView and the tapped button: 0.. for the other buttons in the order given,
 * -1 for cancel.
 */
public interface OnItemClickListener {
    void onItemClick(Object o, int position);
}
