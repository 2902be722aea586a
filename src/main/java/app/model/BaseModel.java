package app.model;

/**
 * Base of the app's models (DefaultModel extends it).
 */
public class BaseModel {
}
