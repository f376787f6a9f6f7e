/*
 * Marker annotation for fields, retained at runtime so that reflection can detect it.
 */
package net.jaltavo.proximity.sdk.core.di

@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class FieldAnnotation
