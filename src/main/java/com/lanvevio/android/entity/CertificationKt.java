package com.lanvevio.android.entity;

import kotlin.Metadata;

import org.jetbrains.annotations.Nullable;

@Metadata(mv = {1, 1, 15}, d1 = {"\u0000\f\n\u0000\n\u0002\u0010\u000b\n\u0002\u0018\u0002\n\u0000\u001a\f\u0010\u0000\u001a\u00020\u0001*\u0004\u0018\u00010\u0002¨\u0006\u0003"}, d2 = {"isEmpty", "", "Lcom/lanvevio/android/entity/Certification;", "module_personal_release"})
public final class CertificationKt {
    public static final boolean isEmpty(@Nullable Certification certification) {
        if (certification == null) {
            return true;
        }
        if (!(certification.getName().length() == 0) || !(certification.getCode().length() == 0) || !(certification.getPositive().length() == 0) || !(certification.getNegative().length() == 0)) {
            return false;
        }
        return true;
    }
}
