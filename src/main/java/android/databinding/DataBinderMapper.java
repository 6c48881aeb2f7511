/*
 * Turns a layout resource id or a root view tag into the matching generated binding for the four
 * layouts handled here. getLayoutId maps a tag such as "layout/activity_home_0" to its layout id,
 * and getDataBinder takes that id and binds the view through the class generated for it. Both
 * methods give 0 or null for anything else.
 */
package android.databinding;

import android.view.View;

import com.tp.cuet.R;
import com.tp.cuet.databinding.ActivityEditProfileBinding;
import com.tp.cuet.databinding.ActivityHomeBinding;
import com.tp.cuet.databinding.ActivityProfileBinding;
import com.tp.cuet.databinding.ActivityUsersProfileBinding;

/**
 * What the data binding build generates: maps the four binding layouts to their binding classes.
 */
public class DataBinderMapper {
    public static final int TARGET_MIN_SDK = 16;

    public DataBinderMapper() {
    }

    /**
     * Any layout id outside the four cases falls through to null, so a caller gets null for a view
     * that is not one of these layouts.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        switch (layoutId) {
            case R.layout.activity_home:
                return ActivityHomeBinding.bind(view, bindingComponent);
            case R.layout.activity_profile:
                return ActivityProfileBinding.bind(view, bindingComponent);
            case R.layout.activity_edit_profile:
                return ActivityEditProfileBinding.bind(view, bindingComponent);
            case R.layout.activity_users_profile:
                return ActivityUsersProfileBinding.bind(view, bindingComponent);
        }
        return null;
    }

    /**
     * Returns null for every id and views array, since none of the four layouts is bound here from
     * several root views.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        switch (tag) {
            case "layout/activity_home_0":
                return R.layout.activity_home;
            case "layout/activity_profile_0":
                return R.layout.activity_profile;
            case "layout/activity_edit_profile_0":
                return R.layout.activity_edit_profile;
            case "layout/activity_users_profile_0":
                return R.layout.activity_users_profile;
        }
        return 0;
    }

    public String convertBrIdToString(int id) {
        // Only id 0 has a name, "_all"; every other id gives null.
        return id == 0 ? "_all" : null;
    }
}
