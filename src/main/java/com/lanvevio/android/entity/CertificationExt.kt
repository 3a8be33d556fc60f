package com.lanvevio.android.entity

/** Kotlin callers' form of CertificationKt.isEmpty: no certification, or one with nothing filled in. */
fun Certification?.isEmpty(): Boolean = CertificationKt.isEmpty(this)
