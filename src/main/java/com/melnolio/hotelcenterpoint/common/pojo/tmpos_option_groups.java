/*
 * Holds one option group of a menu item: its ids, title, the min and max number of picks, an
 * add-on flag, the option list and the set of picked options. The picked set starts empty rather
 * than null. The getter returns the set itself, so adding to or removing from the returned set
 * changes this group's picks.
 */
package com.melnolio.hotelcenterpoint.common.pojo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * An option group of a menu item, with its options and the options picked in the dialog.
 */
public class tmpos_option_groups {

    private String id;
    private String tmpos_id;
    private String store_id;
    private String title;
    private String description;
    /**
     * min_selectable and max_selectable are only stored. Nothing here stops the picked set from
     * holding fewer or more options than they allow.
     */
    private int min_selectable;
    private int max_selectable;
    private int is_addon;
    private int active;
    private ArrayList<tmpos_options> options_list;
    /**
     * An option counts once in this HashSet however often it is added. tmpos_options does not
     * override equals or hashCode, so two separate objects with the same option_id are both kept.
     */
    private Set<tmpos_options> selected_addon_set = new HashSet<>();

    public void setId(String id) {
        this.id = id;
    }

    public void setTmpos_id(String tmpos_id) {
        this.tmpos_id = tmpos_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getMin_selectable() {
        return min_selectable;
    }

    public void setMin_selectable(int min_selectable) {
        this.min_selectable = min_selectable;
    }

    public int getMax_selectable() {
        return max_selectable;
    }

    public void setMax_selectable(int max_selectable) {
        this.max_selectable = max_selectable;
    }

    public int getIs_addon() {
        return is_addon;
    }

    public void setIs_addon(int is_addon) {
        this.is_addon = is_addon;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public ArrayList<tmpos_options> getOptions_list() {
        return options_list;
    }

    public void setOptions_list(ArrayList<tmpos_options> options_list) {
        this.options_list = options_list;
    }

    public Set<tmpos_options> getSelected_addon_set() {
        return selected_addon_set;
    }

    public void setSelected_addon_set(Set<tmpos_options> selected_addon_set) {
        this.selected_addon_set = selected_addon_set;
    }
}
