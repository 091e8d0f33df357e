package com.cyrotec.app.mass;

/**
 * Marker class the hot-fix build step references from patched classes (only as a class literal in
 * a branch that never runs), so that they are not verified before a patch can replace them. It has
 * no members.
 */
public class AntilazyLoad {
}
