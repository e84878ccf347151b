package app.crash.components;

/** The native crash-reporting component, handed over once it becomes available. */
public interface CrashComponent {
}
