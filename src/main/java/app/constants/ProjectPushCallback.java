package app.constants;

import android.widget.Toast;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;

import com.privavex.channelpartner.R;

import java.util.ArrayList;

/**
 * Checks whether the lead already holds the chosen project; if not, asks for confirmation before
 * pushing.
 */
public final class ProjectPushCallback implements y9.o {
    public final PreferredProjectsListener parent;

    public final ArrayList projects;

    public final int index;

    public final y9.a_2 data;

    public final y9.e_2 inventoryRef;

    @Override
    public final void b(y9.a_2 snapshot) {
        Boolean notPushed = true;
        // A lead counts as already pushed when any key under its "project" node equals the chosen
        // project key.
        for (y9.a_2 project : snapshot.a("project").c()) {
            if (project.e().equals(projects.get(index))) {
                notPushed = false;
            }
        }
        if (notPushed) {
            AlertDialog.Builder builder = new AlertDialog.Builder(parent.fragment.getContext(), R.style.AlertDialogCustom);
            AlertController.AlertParams params = builder.a;
            params.e = "Push Lead";
            params.g = "Are you sure you want to push lead to the project?";
            ArrayList projectKeys = projects;
            int position = index;
            y9.a_2 projectsSnapshot = this.data;
            y9.e_2 inventory = inventoryRef;
            // The lead snapshot passed here becomes the source of the pushed lead fields.
            builder.d(new PushLeadClickListener(this, projectKeys, position, projectsSnapshot, snapshot, inventory));
            // With a null listener the negative button just closes the dialog.
            builder.b(null);
            builder.a.c = R.drawable.icon_white;
            builder.g();
        } else {
            // Duration 0 is the short toast length.
            Toast.makeText(parent.fragment.getContext(), "Lead already pushed to this project!", 0).show();
        }
    }

    public ProjectPushCallback(PreferredProjectsListener parent, ArrayList projects, int index, y9.a_2 data, y9.e_2 inventoryRef) {
        this.parent = parent;
        this.projects = projects;
        this.index = index;
        this.data = data;
        this.inventoryRef = inventoryRef;
    }

    @Override
    public final void a(y9.b_2 error) {
    }
}
