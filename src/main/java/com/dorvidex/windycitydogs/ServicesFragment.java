package com.dorvidex.windycitydogs;

import com.dorvidex.customclass.CustomFragment;

/** Only type-checked by ScrollingCategoryFragment; no section opens it. */
public class ServicesFragment extends CustomFragment {
    /**
     * Adds nothing to CustomFragment; its type alone is checked.
     */
    private static final long serialVersionUID = 1L;
}
