/*
 * Opens BaseModel's behaviour, unchanged, for direct instantiation or further subclassing within
 * this module.
 */
package app.model

internal open class DefaultModel: BaseModel()
