package com.app.infideap.putra.entity.googlemap.direction;

/**
 * Named by the direction response; nothing reads its fields.
 */
public class StartLocation {
}
