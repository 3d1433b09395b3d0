/*
 * Hosts two tabs in one container by adding both fragments once and switching between them with
 * show and hide instead of replacing them. Because neither fragment is removed, each keeps its
 * views and state across tab switches. The selected state of the two tab views follows whichever
 * fragment is shown.
 */
package com.hy.multiapp.master.m_main;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.hy.multiapp.master.R;
import com.hy.multiapp.master.m_main.fragment.MainFragment;
import com.hy.multiapp.master.m_tools.ToolsFragment;

/**
 * 首页: the main tab (function tiles and the virtual devices with their apps) and the tools tab.
 */
public class MainActivity extends AppCompatActivity {
    private final Fragment mainFragment = new MainFragment();
    private final Fragment toolsFragment = new ToolsFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Both fragments go into the same container with the tools tab hidden, and commitNow
        // applies this at once so the home tab starts visible and selected.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.main_container, mainFragment)
                .add(R.id.main_container, toolsFragment)
                .hide(toolsFragment)
                .commitNow();
        findViewById(R.id.main_tab_home).setSelected(true);
        findViewById(R.id.main_tab_home).setOnClickListener(v -> showTab(mainFragment, toolsFragment));
        findViewById(R.id.main_tab_tools).setOnClickListener(v -> showTab(toolsFragment, mainFragment));
    }

    private void showTab(Fragment shown, Fragment hidden) {
        // commit is applied asynchronously, while the tab views below update immediately.
        getSupportFragmentManager().beginTransaction().show(shown).hide(hidden).commit();
        // shown is one of the two fragments, so exactly one tab ends up selected.
        findViewById(R.id.main_tab_home).setSelected(shown == mainFragment);
        findViewById(R.id.main_tab_tools).setSelected(shown == toolsFragment);
    }
}
