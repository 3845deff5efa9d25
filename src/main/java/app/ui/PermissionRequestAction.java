/*
 * Launches a request through the d.f_2 object given at construction. Kind 0 passes the
 * READ_CONTACTS permission string to K. Any other kind builds an f.k_2, sets its field a to
 * g.b_2.a and passes that object instead.
 */
package app.ui;

public final class PermissionRequestAction implements s2.a_2 {
    public final int kind;
    public final d.f_2 permissions;

    public PermissionRequestAction(d.f_2 launcher, int i) {
        this.kind = i;
        this.permissions = launcher;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.permissions.K("android.permission.READ_CONTACTS");
                return e2.n_2.a;
            default:
                g.b_2 permission = g.b_2.a;
                f.k_2 permissionRequest = new f.k_2();
                permissionRequest.a = permission;
                this.permissions.K(permissionRequest);
                return e2.n_2.a;
        }
    }
}
