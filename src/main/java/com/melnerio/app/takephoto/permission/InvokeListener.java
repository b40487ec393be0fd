package com.melnerio.app.takephoto.permission;

import com.melnerio.app.takephoto.model.InvokeParam;

/**
 * Asked before each take-photo call whether its permissions allow it now.
 */
public interface InvokeListener {
    PermissionManager.TPermissionType invoke(InvokeParam invokeParam);
}
