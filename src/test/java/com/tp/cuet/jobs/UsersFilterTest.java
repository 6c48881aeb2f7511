/*
 * Tests the users tab of HomeActivity together with FilterActivity. usersTab logs in and selects
 * tab 1. openFilter taps a filter button, captures the startActivityForResult request and builds
 * FilterActivity from its intent. Each test then feeds the filter's result back to home with
 * receiveResult, as Android would. The tests check paging of the users grid, that filter choices
 * are saved to Prefs and shown again, the location gate in front of the grid, and that a search
 * failing after home is destroyed does not crash.
 */
package com.tp.cuet.jobs;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.TextView;

import com.tp.cuet.AppTestBase;
import com.tp.cuet.R;
import com.tp.cuet.activities.FilterActivity;
import com.tp.cuet.activities.HomeActivity;
import com.tp.cuet.activities.UsersProfileActivity;
import com.tp.cuet.service.LocationService;
import com.tp.cuet.utilities.Prefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.tp.cuet.jobs.HomeTest.home;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The users tab (issue 8, jobs 5, 6 and 8): people filter, users grid with paging, location gate. */
public class UsersFilterTest extends AppTestBase {

    /** Home after a login, switched to the users tab the way a user taps it. */
    static HomeActivity usersTab(String[] me) throws Exception {
        // Logging in first means home is built for this user's session.
        logIn(me);
        HomeActivity home = home(me);
        home.tabLayout.getTabAt(1).select();
        return home;
    }

    static List<String> names(GridView grid) {
        List<String> out = new ArrayList<>();
        // With no adapter the list stays empty. Each row is inflated fresh, with a null
        // convertView, just to read its name.
        for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
            out.add(text(grid.getAdapter().getView(i, null, grid), R.id.nameTV));
        }
        return out;
    }

    static int count(GridView grid) {
        // Returns 0 while the grid has no adapter.
        return grid.getAdapter() == null ? 0 : grid.getAdapter().getCount();
    }

    static boolean checked(Activity activity, int id) {
        return ((CompoundButton) activity.findViewById(id)).isChecked();
    }

    static int topIcon(Activity activity, int id) {
        // Index 1 of the compound drawables is the top one. The resource id it was made from shows
        // which icon the button is displaying.
        return shadowOf(((TextView) activity.findViewById(id)).getCompoundDrawables()[1]).getCreatedFromResId();
    }

    /** Taps the filter button; returns the FilterActivity the request opened, and its request. */
    static FilterActivity openFilter(HomeActivity home, View button, ShadowActivity.IntentForResult[] request) {
        // request is an out-parameter. The caller later passes request[0].intent to receiveResult
        // so the result answers this exact request.
        button.performClick();
        request[0] = shadowOf(home).getNextStartedActivityForResult();
        return Robolectric.buildActivity(FilterActivity.class, request[0].intent).setup().get();
    }

    @Test
    public void usersGridPagesAndATapOpensTheProfile() throws Exception {
        // 22 other users plus the logged-in one are enough for more than one page of 20.
        for (int i = 0; i < 22; i++) {
            signUp(null, "FEMALE", "BOTH", "1995-07-04", "CHATTING");
        }
        grant(Manifest.permission.ACCESS_FINE_LOCATION);
        HomeActivity home = usersTab(signUp(null, "FEMALE", "BOTH", "1995-07-04", "CHATTING"));
        GridView grid = (GridView) home.findViewById(R.id.usersGV);
        waitFor(() -> count(grid) >= 20);
        // Selecting the last item scrolls to the end of the grid. A count above 20 afterwards
        // shows that the next page was loaded.
        grid.setSelection(count(grid) - 1);
        waitFor(() -> count(grid) > 20);

        // Position 21 exists only once the second page has arrived.
        grid.getAdapter().getView(21, null, grid).performClick();
        Intent profile = nextStarted(home);
        assertEquals(UsersProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(names(grid).get(21), profile.getStringExtra("name"));
        assertFalse(profile.getStringExtra(" _id").isEmpty());

        // A filter sent from the grid's own button reloads page 0 once, and paging starts over.
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        FilterActivity filter = openFilter(home, home.findViewById(R.id.filterIV), request);
        filter.findViewById(R.id.startflirtingTV).performClick();
        shadowOf(home).receiveResult(request[0].intent, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        waitFor(() -> count(grid) >= 20);
        HomeTest.settle();
        List<String> shown = names(grid);
        // If page 0 were loaded twice, rows 0 to 19 would equal rows 20 to 39. The size check
        // keeps subList from going out of range.
        assertFalse("page 0 shown twice", shown.size() >= 40 && shown.subList(0, 20).equals(shown.subList(20, 40)));
        grid.setSelection(count(grid) - 1);
        waitFor(() -> count(grid) > 20);
    }

    @Test
    public void peopleFilterIsSavedShownAgainAndReloadsTheGrid() throws Exception {
        // Only match fits the filter set below. woman is excluded by gender, young by age group
        // and dating by interest.
        String[] match = signUp(null, "MALE", "BOTH", "1985-03-03", "MINGLE");
        String[] woman = signUp(null, "FEMALE", "BOTH", "1985-03-03", "MINGLE");
        String[] young = signUp(null, "MALE", "BOTH", "2003-01-01", "MINGLE");
        String[] dating = signUp(null, "MALE", "BOTH", "1985-03-03", "DATING");
        grant(Manifest.permission.ACCESS_FINE_LOCATION);
        HomeActivity home = usersTab(signUp(null, "FEMALE", "BOTH", "1995-07-04", "CHATTING"));
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        FilterActivity filter = openFilter(home, home.findViewById(R.id.chatsIV), request);
        // The chats button opens the filter with request code 2.
        assertEquals(2, request[0].requestCode);
        // Before any choice is made, femaleTV shows ic_familine and the all-ages and country
        // toggles are on.
        assertEquals(R.mipmap.ic_familine, topIcon(filter, R.id.femaleTV));
        assertTrue(checked(filter, R.id.allageTG));
        assertTrue(checked(filter, R.id.countryTG));

        filter.findViewById(R.id.maleTV).performClick();
        filter.findViewById(R.id.thirdageTG).performClick();
        // Tapping chatting, date and make-friends afterwards leaves MINGLE as the only saved
        // interest.
        assertTrue(checked(filter, R.id.mingleCB) && !checked(filter, R.id.anythingCB));
        filter.findViewById(R.id.chatingCB).performClick();
        filter.findViewById(R.id.dateCB).performClick();
        filter.findViewById(R.id.makefriendsCB).performClick();
        filter.findViewById(R.id.worldTG).performClick();
        filter.findViewById(R.id.startflirtingTV).performClick();
        assertTrue(filter.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
        assertEquals("MALE", Prefs.getString("preference", ""));
        // Age groups are saved as a list of indexes, so the third group is [3], while all ages is
        // [0] in a later test.
        assertEquals("[3]", Prefs.getString("age_group", ""));
        assertEquals("[MINGLE]", Prefs.getString("intersted", ""));
        assertEquals("WORLD", Prefs.getString("area", ""));

        shadowOf(home).receiveResult(request[0].intent, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        GridView grid = (GridView) home.findViewById(R.id.usersGV);
        // The grid reloads asynchronously. match[2] is the name shown for that user.
        waitFor(() -> names(grid).contains(match[2]));
        assertFalse(names(grid).contains(woman[2]));
        assertFalse(names(grid).contains(young[2]));
        assertFalse(names(grid).contains(dating[2]));
        // Home's gender label shows the preference that was just saved.
        assertEquals("MALE", text(home, R.id.genderTV));

        FilterActivity again = openFilter(home, home.findViewById(R.id.chatsIV), request);
        // Reopening shows the saved choices, with maleTV now showing ic_mascoline.
        assertEquals(R.mipmap.ic_mascoline, topIcon(again, R.id.maleTV));
        assertTrue(checked(again, R.id.thirdageTG));
        assertFalse(checked(again, R.id.allageTG));
        assertTrue(checked(again, R.id.mingleCB));
        assertFalse(checked(again, R.id.chatingCB));
        assertFalse(checked(again, R.id.selectallCB));
        assertTrue(checked(again, R.id.worldTG));

        // A filter nobody matches empties the grid.
        again.findViewById(R.id.thirdageTG).performClick();
        // The third group is switched off and the fourth on, so only the fourth age group is
        // searched.
        again.findViewById(R.id.forthageTG).performClick();
        again.findViewById(R.id.startflirtingTV).performClick();
        shadowOf(home).receiveResult(request[0].intent, Activity.RESULT_OK, shadowOf(again).getResultIntent());
        waitFor(() -> count(grid) == 0);
    }

    @Test
    public void aFilteredSearchFailingAfterHomeClosedDoesNotCrash() throws Exception {
        grant(Manifest.permission.ACCESS_FINE_LOCATION);
        logIn(signUp(null, "FEMALE", "BOTH", "1995-07-04", "CHATTING"));
        // The controller is kept so that home can be paused, stopped and destroyed later.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        home.tabLayout.getTabAt(1).select();
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        FilterActivity filter = openFilter(home, home.findViewById(R.id.chatsIV), request);
        filter.findViewById(R.id.startflirtingTV).performClick();
        HomeTest.settle();
        // With no connection, the search started by the result fails after home is destroyed. The
        // test passes as long as nothing throws while the pending work runs.
        try (AutoCloseable down = answering(0, "")) {
            shadowOf(home).receiveResult(request[0].intent, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
            controller.pause().stop().destroy();
            HomeTest.settle();
        }
    }

    @Test
    public void filterNeedsAnInterestAndAnAgeGroupAndKeepsAnyAgeOrder() throws Exception {
        logIn(signUp(null, "FEMALE", "BOTH", "1995-07-04", "CHATTING"));
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class).setup().get();
        filter.findViewById(R.id.selectallCB).performClick();
        // Tapping select-all twice leaves no interest chosen, so the submit is refused with the
        // interest toast.
        filter.findViewById(R.id.selectallCB).performClick();
        filter.findViewById(R.id.startflirtingTV).performClick();
        assertEquals(filter.getString(R.string.sel_intrs_grp), ShadowToast.getTextOfLatestToast());

        filter.findViewById(R.id.chatingCB).performClick();
        // Turning all ages off leaves no age group, so this submit is refused too and the screen
        // stays open.
        filter.findViewById(R.id.allageTG).performClick();
        filter.findViewById(R.id.startflirtingTV).performClick();
        assertEquals(filter.getString(R.string.sel_age_grp), ShadowToast.getTextOfLatestToast());
        assertFalse(filter.isFinishing());
        // After both refused submits, age_group still reads [0], the all-ages index.
        assertEquals("[0]", Prefs.getString("age_group", ""));

        filter.findViewById(R.id.secondageTG).performClick();
        // The second group is chosen before the first. Reopening shows both on, so the order of
        // taps does not matter.
        filter.findViewById(R.id.firstageTG).performClick();
        filter.findViewById(R.id.startflirtingTV).performClick();
        assertTrue(filter.isFinishing());
        FilterActivity again = Robolectric.buildActivity(FilterActivity.class).setup().get();
        assertTrue(checked(again, R.id.firstageTG) && checked(again, R.id.secondageTG));
        assertFalse(checked(again, R.id.allageTG));
    }

    @Test
    public void enableWithGpsTurnedOnAndLocationGrantedShowsTheGrid() throws Exception {
        grant(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager gps = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // With the permission granted but GPS off, the panel still covers the grid.
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        HomeActivity home = usersTab(signUp(null, "FEMALE", "BOTH", "1995-07-04", "CHATTING"));
        View panel = home.findViewById(R.id.permissionLL);
        View list = ((View) panel.getParent()).findViewById(R.id.swipeToRefresh);
        assertEquals(View.VISIBLE, panel.getVisibility());

        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Once GPS is on, the enable tap shows the grid without any permission request.
        home.findViewById(R.id.enableTV).performClick();
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void usersTabAsksForLocationThenShowsTheGrid() throws Exception {
        // No permission has been granted yet, so the grid is hidden behind the panel.
        HomeActivity home = usersTab(signUp(null, "FEMALE", "BOTH", "1995-07-04", "CHATTING"));
        View panel = home.findViewById(R.id.permissionLL);
        View list = ((View) panel.getParent()).findViewById(R.id.swipeToRefresh);
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, panel.getVisibility());

        home.findViewById(R.id.enableTV).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        // The tap asks for fine location with request code 3 and also opens the app's settings
        // page.
        assertEquals(3, asked.requestCode);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked.requestedPermissions[0]);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, nextStarted(home).getAction());

        grant(Manifest.permission.ACCESS_FINE_LOCATION);
        // Hands the grant to the activity's callback directly, with the same code and permissions
        // that were asked for.
        home.onRequestPermissionsResult(3, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, panel.getVisibility());
        // Once granted, the location service is started and the grid fills with users.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(LocationService.class.getName(), service.getComponent().getClassName());
        waitFor(() -> count((GridView) home.findViewById(R.id.usersGV)) > 0);
    }
}
