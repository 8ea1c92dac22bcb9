/*
 * Turns a layout id into the matching generated binding object for six dialog and bottom-sheet
 * layouts. sLayoutIdMap translates each layout id into a case number from 1 to 6. getDataBinder
 * switches on that number, checks that the root view's tag is the exact layout tag string, and
 * constructs the binding. Layouts not in the map yield null, as do every call to the multi-view
 * overload and every BR-id lookup. collectDependencies names two further mappers that the data
 * binding runtime can consult for layouts not handled here.
 */
package app.widget.internal;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.widget.internal.databinding.BottomSheetContextMenuBinding2;
import app.widget.internal.databinding.DialogBrandBinding;
import app.widget.internal.databinding.DialogInfoBinding;
import app.widget.internal.databinding.DialogInputBinding;
import app.widget.internal.databinding.DialogNormalBinding;
import app.widget.internal.databinding.DialogVerticalBinding;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 处理应用自身数据绑定
 *
 */
public class DialogDataBinderMapper extends DataBinderMapper {
    /**
     * Keys are layout ids and values are the case labels used in getDataBinder. Zero is reserved
     * to mean "not mapped", because SparseIntArray.get returns 0 for an absent key. Adding a
     * layout needs both a new put here and a matching case below.
     */
    public static final SparseIntArray sLayoutIdMap = new SparseIntArray(6);

    static {
        // The numbers must line up with the switch cases; for example fragment_dialog_info maps to
        // 3, and case 3 builds DialogInfoBinding.
        sLayoutIdMap.put(DialogLayoutIds.fragment_bottomsheet_contextmenu, 1);
        sLayoutIdMap.put(DialogLayoutIds.fragment_dialog_brand, 2);
        sLayoutIdMap.put(DialogLayoutIds.fragment_dialog_info, 3);
        sLayoutIdMap.put(DialogLayoutIds.fragment_dialog_input, 4);
        sLayoutIdMap.put(DialogLayoutIds.fragment_dialog_normal, 5);
        sLayoutIdMap.put(DialogLayoutIds.fragment_dialog_vertical, 6);

    }



    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // An unmapped layout gets 0, fails the id > 0 test and falls through to return null.
        int id = sLayoutIdMap.get(layoutId);
        if (id > 0) {
            // A mapped layout whose root has no tag fails with a RuntimeException instead of
            // returning null.
            Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (id) {
                case 1: {
                    // The tag must equal this exact string, "_0" suffix included; any other value,
                    // including a non-String tag, makes equals false and leads to an
                    // IllegalArgumentException.
                    if ("layout/fragment_bottomsheet_contextmenu_0".equals(tag)) {
                        return new BottomSheetContextMenuBinding2(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_bottomsheet_contextmenu is invalid. Received: " + tag);
                }
                case 2: {
                    if ("layout/fragment_dialog_brand_0".equals(tag)) {
                        return new DialogBrandBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_dialog_brand is invalid. Received: " + tag);
                }
                case 3: {
                    if ("layout/fragment_dialog_info_0".equals(tag)) {
                        return new DialogInfoBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_dialog_info is invalid. Received: " + tag);
                }
                case 4: {
                    if ("layout/fragment_dialog_input_0".equals(tag)) {
                        return new DialogInputBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_dialog_input is invalid. Received: " + tag);
                }
                case 5: {
                    if ("layout/fragment_dialog_normal_0".equals(tag)) {
                        return new DialogNormalBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_dialog_normal is invalid. Received: " + tag);
                }
                case 6: {
                    if ("layout/fragment_dialog_vertical_0".equals(tag)) {
                        return new DialogVerticalBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_dialog_vertical is invalid. Received: " + tag);
                }


            }

        }
        // Only unmapped layouts reach this line; every mapped id either returns a binding or
        // throws inside the switch.
        return null;
    }

    /**
     * Returns null for a null or empty array and for unmapped layouts, and throws if the first
     * view has no tag. In every other case it also returns null, so this overload never produces a
     * binding.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId) {
        if (view == null || view.length == 0) {
            return null;
        }
        int id = sLayoutIdMap.get(layoutId);
        if (id <= 0) {
            return null;
        }
        // Only the first view's tag is examined; the other views in the array are never read.
        Object tag = view[0].getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }


    /**
     * Builds a new two-element list on each call. The data binding runtime can use these mappers
     * to serve layouts that are not in sLayoutIdMap.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        List<DataBinderMapper> lib = new ArrayList<>(2);
        lib.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        lib.add(new app.databinding3.DataBinderMapperImpl());
        return lib;
    }

    /**
     * Tag lookups by name are not used by this app's bindings.
     */
    @Override
    public int getLayoutId(String tag) {
        // Every tag resolves to 0, the same value sLayoutIdMap uses for "not mapped".
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Returns null for every localId, so no BR id gets a readable name from this mapper.
        return null;
    }
}
