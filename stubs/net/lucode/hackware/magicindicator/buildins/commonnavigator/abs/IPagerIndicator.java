/*
 * Stand-in for MagicIndicator's IPagerIndicator (not served): the mark under the selected tab.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerIndicator {
}
