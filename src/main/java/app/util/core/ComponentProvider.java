package app.util.core;

// Marker type CoreUtils implements; nothing calls a member of it.
public interface ComponentProvider {
}
