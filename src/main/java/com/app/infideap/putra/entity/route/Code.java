package com.app.infideap.putra.entity.route;

/**
 * An element of TransportUnit's code list; nothing reads its fields.
 */
public class Code {
}
