// Stand-in for Firebase Firestore's annotation, which no registry here serves: the DTOs carry it
// as a marker for Firestore's mapper. Nothing reads it in this build.
package com.google.firebase.firestore

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class IgnoreExtraProperties
