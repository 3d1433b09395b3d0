/*
 * Stand-in for MagicIndicator's IPagerNavigator (not served).
 */
package net.lucode.hackware.magicindicator.abs;

/**
 * Callbacks from MagicIndicator; the library's detach and notifyDataSetChanged callbacks are
 * absent here.
 */
public interface IPagerNavigator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onAttachToMagicIndicator();
}
