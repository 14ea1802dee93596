/*
 * Exercises the key manager reached from the home tab, using a fresh resident with three keys in
 * each test. openManager waits for the three home keys and taps the key menu. It then waits until
 * the manager's adapter holds the same three keys. homeKeys reads the home list back by displayed
 * name, so each test can check that a change made in the manager reaches the home tab. All screens
 * are closed after each test.
 */
package com.dalmeZo.oem.page.key;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.dalmeZo.oem.LocalSetupApplication;
import com.dalmeZo.oem.R;
import com.dalmeZo.oem.Screens;
import com.dalmeZo.oem.page.main.MainActivity;
import com.dalmeZo.oem.page.main.home.HomeSupport;
import com.dalmeZo.oem.page.main.home.adapter.KeyListAdapter;
import com.dalmeZo.oem.page.main.home.data.KeyData;
import com.dalmeZo.oem.page.main.home.fragment.KeyListFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The key manager: drag to sort, rename a key; the home key list follows. Each test is a resident of its own. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalSetupApplication.class)
public class KeyManagerTest {

    @After
    public void closeScreens() {
        // Closes the screens opened by a test, so the next test does not start with them still
        // open.
        HomeSupport.closeAll();
    }

    /**
     * Maps each home key to the text its row should show: the alias when it is non-null and
     * non-empty, otherwise the door name. For example, door Car park with alias Garage gives
     * Garage, and an empty alias gives Car park.
     */
    private static List<String> homeKeys(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (KeyData key : ((KeyListAdapter) list.getAdapter()).getData()) {
            names.add(key.getDoor_alias() == null || key.getDoor_alias().isEmpty() ? key.getDoor_name() : key.getDoor_alias());
        }
        return names;
    }

    private static KeyManagerActivity openManager(MainActivity main) {
        HomeSupport.child(main, KeyListFragment.class);
        RecyclerView home = main.findViewById(R.id.recycler_view_key);
        // Three keys must be loaded before the manager is opened, because the manager wait and the
        // swaps in the sort test assume entries at indices 0 to 2.
        Screens.waitFor("home keys", () -> home.getAdapter().getItemCount() == 3);
        main.findViewById(R.id.image_key_menu).performClick();
        // Runs the queued main-looper work, so the start of KeyManagerActivity from the click is
        // recorded before HomeSupport.next looks for it.
        shadowOf(Looper.getMainLooper()).idle();
        KeyManagerActivity manager = HomeSupport.next(main, KeyManagerActivity.class);
        Screens.waitFor("managed keys", () -> manager.mKeyManagerAdapter.getItemCount() == 3);
        return manager;
    }

    @Test
    public void dragToSortSendsTheOrderOnlyWhenChangedAndHomeShowsIt() throws Exception {
        MainActivity main = HomeSupport.home(HomeSupport.newResident(), "pw123456", "Lakeside Gardens");
        KeyManagerActivity manager = openManager(main);
        RecyclerView home = main.findViewById(R.id.recycler_view_key);
        TextView right = manager.findViewById(R.id.tv_title_bar_right);
        // Outside sort mode the right title-bar button reads Sort, and each click toggles it
        // between Sort and Done.
        assertEquals("Sort", right.getText().toString());

        // sort mode and back without a move: nothing is sent
        right.performClick();
        assertEquals("Done", right.getText().toString());
        right.performClick();
        // The snapshot must not contain the Order saved message, which only appears once an order
        // has been sent.
        assertFalse(Screens.show(manager, "keys-unchanged").contains("Order saved"));

        // drag East gate to the bottom (the move listener swaps step by step), then Done
        right.performClick();
        // Two adjacent swaps move index 0 to index 2: [East gate, Bldg 1 lobby, Car park] becomes
        // [Bldg 1 lobby, East gate, Car park] and then [Bldg 1 lobby, Car park, East gate].
        manager.mKeyManagerAdapter.swap(0, 1);
        manager.mKeyManagerAdapter.swap(1, 2);
        right.performClick();
        Screens.waitFor("order saved", () -> Screens.texts(manager.getWindow().getDecorView()).contains("Order saved"));
        // The home list takes on the new order without the home screen being reopened.
        Screens.waitFor("home in the new order", () -> homeKeys(home).equals(List.of("Bldg 1 lobby", "Car park", "East gate")));
    }

    @Test
    public void renameRefusesAnEmptyNameAndHomeShowsTheNewOne() throws Exception {
        MainActivity main = HomeSupport.home(HomeSupport.newResident(), "pw123456", "Lakeside Gardens");
        KeyManagerActivity manager = openManager(main);
        RecyclerView list = manager.findViewById(R.id.recycler_view_key);
        HomeSupport.layout(list);
        // Row 2 is Car park in the initial order, and the layout call above gives the recycler
        // child views to click.
        list.getChildAt(2).performClick();
        KeyAliasEditActivity edit = HomeSupport.next(manager, KeyAliasEditActivity.class);
        assertTrue(Screens.show(edit, "alias-edit").contains("Car park"));

        EditText name = edit.findViewById(R.id.edit_text_dep_alias);
        // A name made only of spaces is refused like an empty one: the hint appears and the edit
        // screen stays open.
        name.setText("   ");
        edit.findViewById(R.id.tv_title_bar_right).performClick();
        Screens.waitFor("refused", () -> Screens.texts(edit.getWindow().getDecorView()).contains("Enter a key name"));
        assertFalse(edit.isFinishing());

        name.setText("Garage");
        edit.findViewById(R.id.tv_title_bar_right).performClick();
        Screens.waitFor("saved", edit::isFinishing);
        // Back in the manager, item 2 must carry the alias Garage. The home list, which homeKeys
        // reads alias first, must then show Garage where Car park was.
        HomeSupport.backTo(manager);
        Screens.waitFor("the manager shows it", () -> "Garage".equals(manager.mKeyManagerAdapter.getItem(2).getDoor_alias()));
        RecyclerView home = main.findViewById(R.id.recycler_view_key);
        Screens.waitFor("home shows the new name", () -> homeKeys(home).equals(List.of("East gate", "Bldg 1 lobby", "Garage")));
    }
}
