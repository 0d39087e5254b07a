/*
 * Resolves this app's layout resource ids and root-view tags to its data binding classes. A static
 * block fills two tables once, when the class loads: one from resource id to a small case number
 * (1 to 11), one from tag to resource id. getDataBinder uses the first table to pick a switch
 * case, checks the view's tag against that layout's expected tag, and only then builds the
 * binding. getLayoutId uses the second table to go from tag back to resource id. A layout or tag
 * missing from the tables yields null or 0, not an exception.
 */
package androidx.databinding;

import android.util.SparseIntArray;
import android.view.View;

import com.evderen.mediaartron.R;
import com.evderen.mediaartron.databinding.ActivityBuilderEditBindingImpl;
import com.evderen.mediaartron.databinding.ActivityBuilderEditCalendarBindingImpl;
import com.evderen.mediaartron.databinding.ActivityBuilderEditLandBindingImpl;
import com.evderen.mediaartron.databinding.ActivityBuilderEditLandCalendarBindingImpl;
import com.evderen.mediaartron.databinding.ActivityBuilderPreviewBindingImpl;
import com.evderen.mediaartron.databinding.ActivityBuilderPreviewCalendarBindingImpl;
import com.evderen.mediaartron.databinding.ActivityBuilderPreviewLandBindingImpl;
import com.evderen.mediaartron.databinding.ActivityBuilderPreviewLandCalendarBindingImpl;
import com.evderen.mediaartron.databinding.DialogBuilderEditBindingImpl;
import com.evderen.mediaartron.databinding.DialogListBindingImpl;
import com.evderen.mediaartron.databinding.DialogTipsBindingImpl;

import java.util.HashMap;

/**
 * Maps each binding layout of the app (its root tagged "layout/<name>_0") to its binding class.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Case numbers start at 1 because SparseIntArray.get returns 0 for a missing key, so
     * getDataBinder's test for a value above 0 tells a registered layout from any other id.
     */
    private static final int LAYOUT_ACTIVITYBUILDEREDIT = 1;
    private static final int LAYOUT_ACTIVITYBUILDEREDITCALENDAR = 2;
    private static final int LAYOUT_ACTIVITYBUILDEREDITLAND = 3;
    private static final int LAYOUT_ACTIVITYBUILDEREDITLANDCALENDAR = 4;
    private static final int LAYOUT_ACTIVITYBUILDERPREVIEW = 5;
    private static final int LAYOUT_ACTIVITYBUILDERPREVIEWCALENDAR = 6;
    private static final int LAYOUT_ACTIVITYBUILDERPREVIEWLAND = 7;
    private static final int LAYOUT_ACTIVITYBUILDERPREVIEWLANDCALENDAR = 8;
    private static final int LAYOUT_DIALOGBUILDEREDIT = 9;
    private static final int LAYOUT_DIALOGLIST = 10;
    private static final int LAYOUT_DIALOGTIPS = 11;

    /**
     * Resource id to case number. The capacity of 11 only presizes the array for the eleven
     * layouts put in the static block.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(11);
    /**
     * Tag to resource id, read only by getLayoutId.
     */
    private static final HashMap<String, Integer> TAG_LOOKUP = new HashMap<>(11);

    static {
        // Each put registers one layout in both tables. A new layout needs a new constant, a put
        // here and a switch case in getDataBinder; without the put its id gives 0 and
        // getDataBinder returns null, and without the case the switch finds nothing and also
        // returns null.
        put(R.layout.activity_builder_edit, "layout/activity_builder_edit_0", LAYOUT_ACTIVITYBUILDEREDIT);
        put(R.layout.activity_builder_edit_calendar, "layout/activity_builder_edit_calendar_0", LAYOUT_ACTIVITYBUILDEREDITCALENDAR);
        put(R.layout.activity_builder_edit_land, "layout/activity_builder_edit_land_0", LAYOUT_ACTIVITYBUILDEREDITLAND);
        put(R.layout.activity_builder_edit_land_calendar, "layout/activity_builder_edit_land_calendar_0", LAYOUT_ACTIVITYBUILDEREDITLANDCALENDAR);
        put(R.layout.activity_builder_preview, "layout/activity_builder_preview_0", LAYOUT_ACTIVITYBUILDERPREVIEW);
        put(R.layout.activity_builder_preview_calendar, "layout/activity_builder_preview_calendar_0", LAYOUT_ACTIVITYBUILDERPREVIEWCALENDAR);
        put(R.layout.activity_builder_preview_land, "layout/activity_builder_preview_land_0", LAYOUT_ACTIVITYBUILDERPREVIEWLAND);
        put(R.layout.activity_builder_preview_land_calendar, "layout/activity_builder_preview_land_calendar_0", LAYOUT_ACTIVITYBUILDERPREVIEWLANDCALENDAR);
        put(R.layout.dialog_builder_edit, "layout/dialog_builder_edit_0", LAYOUT_DIALOGBUILDEREDIT);
        put(R.layout.dialog_list, "layout/dialog_list_0", LAYOUT_DIALOGLIST);
        put(R.layout.dialog_tips, "layout/dialog_tips_0", LAYOUT_DIALOGTIPS);
    }

    /**
     * A repeated layoutId replaces the earlier case number, and a repeated tag replaces the
     * earlier resource id; nothing reports either.
     */
    private static void put(int layoutId, String tag, int internalId) {
        INTERNAL_LAYOUT_ID_LOOKUP.put(layoutId, internalId);
        TAG_LOOKUP.put(tag, layoutId);
    }

    public DataBinderMapperImpl() {
    }

    /**
     * For example, R.layout.activity_builder_edit gives case 1, and a root tagged
     * "layout/activity_builder_edit_0" yields an ActivityBuilderEditBindingImpl. An unregistered
     * id gives 0 and returns null without reading the view's tag.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            // A registered layout needs a tagged root. A null tag throws RuntimeException before
            // any case runs, and a tag that differs throws IllegalArgumentException naming the tag
            // received.
            final Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // There is no default. Every case number now in the table has a case, so a number
            // reaches the return below only if it is added to the table without a case.
            switch (localizedLayoutId) {
                case LAYOUT_ACTIVITYBUILDEREDIT:
                    // equals is called on the literal, so a tag that is not a String simply fails
                    // to match and reaches the throw below.
                    if ("layout/activity_builder_edit_0".equals(tag)) {
                        return new ActivityBuilderEditBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_builder_edit is invalid. Received: " + tag);
                case LAYOUT_ACTIVITYBUILDEREDITCALENDAR:
                    if ("layout/activity_builder_edit_calendar_0".equals(tag)) {
                        return new ActivityBuilderEditCalendarBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_builder_edit_calendar is invalid. Received: " + tag);
                case LAYOUT_ACTIVITYBUILDEREDITLAND:
                    if ("layout/activity_builder_edit_land_0".equals(tag)) {
                        return new ActivityBuilderEditLandBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_builder_edit_land is invalid. Received: " + tag);
                case LAYOUT_ACTIVITYBUILDEREDITLANDCALENDAR:
                    if ("layout/activity_builder_edit_land_calendar_0".equals(tag)) {
                        return new ActivityBuilderEditLandCalendarBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_builder_edit_land_calendar is invalid. Received: " + tag);
                case LAYOUT_ACTIVITYBUILDERPREVIEW:
                    if ("layout/activity_builder_preview_0".equals(tag)) {
                        return new ActivityBuilderPreviewBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_builder_preview is invalid. Received: " + tag);
                case LAYOUT_ACTIVITYBUILDERPREVIEWCALENDAR:
                    if ("layout/activity_builder_preview_calendar_0".equals(tag)) {
                        return new ActivityBuilderPreviewCalendarBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_builder_preview_calendar is invalid. Received: " + tag);
                case LAYOUT_ACTIVITYBUILDERPREVIEWLAND:
                    if ("layout/activity_builder_preview_land_0".equals(tag)) {
                        return new ActivityBuilderPreviewLandBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_builder_preview_land is invalid. Received: " + tag);
                case LAYOUT_ACTIVITYBUILDERPREVIEWLANDCALENDAR:
                    if ("layout/activity_builder_preview_land_calendar_0".equals(tag)) {
                        return new ActivityBuilderPreviewLandCalendarBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_builder_preview_land_calendar is invalid. Received: " + tag);
                case LAYOUT_DIALOGBUILDEREDIT:
                    if ("layout/dialog_builder_edit_0".equals(tag)) {
                        return new DialogBuilderEditBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_builder_edit is invalid. Received: " + tag);
                case LAYOUT_DIALOGLIST:
                    if ("layout/dialog_list_0".equals(tag)) {
                        return new DialogListBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_list is invalid. Received: " + tag);
                case LAYOUT_DIALOGTIPS:
                    if ("layout/dialog_tips_0".equals(tag)) {
                        return new DialogTipsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_tips is invalid. Received: " + tag);
            }
        }
        // Reached only for ids missing from the table.
        return null;
    }

    /**
     * Inverse of the table filled by put: "layout/dialog_list_0" gives R.layout.dialog_list, and a
     * null or unknown tag gives 0.
     */
    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // The null check is needed because returning a null Integer as an int would unbox it and
        // throw NullPointerException.
        Integer layoutId = TAG_LOOKUP.get(tag);
        return layoutId == null ? 0 : layoutId;
    }
}
