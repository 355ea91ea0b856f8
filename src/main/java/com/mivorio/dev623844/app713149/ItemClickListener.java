/*
 * Callback that receives the adapter position of a tapped list row.
 */
package com.mivorio.dev623844.app713149;

public interface ItemClickListener {
    void onItemClick(int position);
}
