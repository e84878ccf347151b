package app.listeners;

import y9.a_2;
import y9.b_2;
import y9.e_2;
import y9.o;

/**
 * Callback that copies a received snapshot onto builder under "project" and projectId.
 */
public final class ProjectFieldSaver implements o {
	public final e_2 builder;
	public final String projectId;

	public ProjectFieldSaver(e_2 builder, String projectId) {
		this.builder = builder;
		this.projectId = projectId;
	}

	@Override
	public final void a(b_2 error) {
	}

	@Override
	public final void b(a_2 snapshot) {
		builder.f("project").f(projectId).i(snapshot.f());
	}
}
