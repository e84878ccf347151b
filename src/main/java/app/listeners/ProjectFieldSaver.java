/*
 * Value listener that copies whatever a read returns into the project child, keyed by projectId,
 * under the builder reference. A null snapshot value is written as null, which removes that child
 * in Firebase.
 */
package app.listeners;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

public final class ProjectFieldSaver implements ValueEventListener {
	public final DatabaseReference builder;
	public final String projectId;

	public ProjectFieldSaver(DatabaseReference builder, String projectId) {
		this.builder = builder;
		this.projectId = projectId;
	}

	@Override
	public final void onCancelled(DatabaseError error) {
	}

	@Override
	public final void onDataChange(DataSnapshot snapshot) {
		builder.child("project").child(projectId).setValue(snapshot.getValue());
	}
}
