/*
 * Sets up the toolbar and side menu from the selected language and swaps screens into the
 * container. With no language selected, onCreate shows SettingsFragment alone and stops. Otherwise
 * it sets right-to-left layout for Arabic, builds menuItems as a header row, one row per side menu
 * entry and a settings row, and opens row 1. openMenuItem maps a row to its fragment by the row's
 * name through Utility.findMenuOrder, and showFragment sets the toolbar title and replaces the
 * container's fragment. menuItems positions match the ListView positions, and openMenuItem relies
 * on that.
 */
package tr.gov.peltato.android;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tr.gov.peltato.android.Constants.Constants;
import tr.gov.peltato.android.DTO.CustomMenuAdapter;
import tr.gov.peltato.android.DTO.CustomMenuItem;
import tr.gov.peltato.android.DTO.LanguageConfigurations;

/**
 * The start: the settings screen on the first run, else the side menu with the news opened.
 */
public class MainActivity extends AppCompatActivity {

    DrawerLayout drawer;
    ListView lvMenu;
    TextView tvActionbarTitle;
    /**
     * Indexed by list position: 0 is the header, 1 to n are the side menu entries and n+1 is
     * settings.
     */
    List<CustomMenuItem> menuItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Utility.fixRotation(getApplicationContext(), this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The default title is hidden; showFragment writes the title into tvActionbarTitle with
        // the Lato font instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        drawer = (DrawerLayout) findViewById(R.id.drawer);
        lvMenu = (ListView) findViewById(R.id.lvMenu);
        tvActionbarTitle = (TextView) findViewById(R.id.tvActionbarTitle);

        LanguageConfigurations language = Constants.CONFIGURATIONS.SelectedLanguage;

        // First run: a language must be picked before anything else can be loaded.
        if (language == null) {
            Bundle arguments = new Bundle();
            // Only this first-run path sets this argument; the settings row in openMenuItem
            // creates SettingsFragment without arguments.
            arguments.putBoolean("FromAppInside", false);
            SettingsFragment settingsFragment = new SettingsFragment();
            settingsFragment.setArguments(arguments);
            // The title is empty, and on this path neither the drawer toggle nor the menu is set
            // up.
            showFragment(settingsFragment, "");
            return;
        }

        // For Arabic the whole window is mirrored; the title comparison ignores case.
        if (language.getLanguageTitle().compareToIgnoreCase(Constants.LANGUAGES.AR) == 0)
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.drawer_open, R.string.drawer_close);
        drawer.addDrawerListener(toggle);
        // Calling syncState after the listener is added draws the drawer icon for the drawer's
        // current state.
        toggle.syncState();

        // Position 0 is the header and the last position the footer; the rows between them follow
        // the language's side menu.
        menuItems.add(new CustomMenuItem(0, "", 0));
        List<String> sideMenu = language.getSideMenu();
        // Icons are taken by index, so MenuIcons needs at least as many entries as the side menu;
        // six entries give rows 1 to 6, with settings at row 7.
        for (int i = 0; i < sideMenu.size(); i++) {
            menuItems.add(new CustomMenuItem(i + 1, sideMenu.get(i), Constants.Icons.MenuIcons[i]));
        }
        menuItems.add(new CustomMenuItem(sideMenu.size() + 1, language.getSettingsTitle(), 0));

        lvMenu.setAdapter(new CustomMenuAdapter(this, menuItems));
        lvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The header row at position 0 opens nothing.
                if (position != 0)
                    openMenuItem(position);
            }
        });

        // Row 1 is the first side menu entry, so it is the screen shown at start.
        openMenuItem(1);
    }

    private void openMenuItem(int position) {

        CustomMenuItem item = menuItems.get(position);
        LanguageConfigurations.DefaultCategoryIdsBean categoryIds = Constants.CONFIGURATIONS.SelectedLanguage.getDefaultCategoryIds();
        Fragment fragment;

        // Settings is picked by position, as the last row, before any name lookup.
        if (position == menuItems.size() - 1) {
            fragment = new SettingsFragment();
        } else {
            // The screen follows the entry's text, not its position, so the language's menu order
            // can differ; any result other than 0 to 4 opens the contact page.
            switch (Utility.findMenuOrder(item.getName())) {
                case 0:
                    fragment = new NewsFragment();
                    break;
                case 1:
                    fragment = new PressAnnouncementFragment();
                    break;
                case 2:
                    fragment = new DailyProgramFragment();
                    break;
                case 3:
                    fragment = BiographyFragment.newInstance(categoryIds.getBiographyPresident());
                    break;
                case 4:
                    fragment = BiographyFragment.newInstance(categoryIds.getBiographyFirstLady());
                    break;
                default:
                    fragment = BiographyFragment.newInstance(categoryIds.getContact());
                    break;
            }
        }

        showFragment(fragment, item.getName());
        // The drawer is closed after every switch, including the one at start.
        drawer.closeDrawers();
    }

    private void showFragment(Fragment fragment, String title) {

        tvActionbarTitle.setText(Utility.applyFont(this, title, Constants.FONTS.LatoLight));
        // commit is asynchronous: the new fragment is in the container only after the main looper
        // runs.
        getFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
