package com.github.javiersantos.materialstyleddialogs.enums;

/** Stand-in for MaterialStyledDialogs' Style enum (not available here): the header style. */
public enum Style {
    HEADER_WITH_ICON
}
