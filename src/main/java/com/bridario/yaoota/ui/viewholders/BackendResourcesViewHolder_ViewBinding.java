/*
 * Finds each view of a backend-resource row by its id in the source view and stores it on the
 * target holder, cast to that field's type. The quoted text names the field in the error Butter
 * Knife throws when the id is missing or the view has another type.
 */
package com.bridario.yaoota.ui.viewholders;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridario.yaoota.R;
import com.rey.material.widget.Button;

public class BackendResourcesViewHolder_ViewBinding<T extends BackendResourcesViewHolder> implements Unbinder {
    public BackendResourcesViewHolder_ViewBinding(T target, View source) {
        target.container = Utils.findRequiredViewAsType(source, R.id.backend_resource_container, "field 'container'", LinearLayout.class);
        target.baseUrl = Utils.findRequiredViewAsType(source, R.id.backend_resource_url, "field 'baseUrl'", EditText.class);
        target.ssoUrl = Utils.findRequiredViewAsType(source, R.id.backend_resource_sso_url, "field 'ssoUrl'", EditText.class);
        target.appToken = Utils.findRequiredViewAsType(source, R.id.backend_resource_token, "field 'appToken'", EditText.class);
        target.save = Utils.findRequiredViewAsType(source, R.id.backend_resource_save, "field 'save'", Button.class);
    }

    @Override
    public void unbind() {
    }
}
