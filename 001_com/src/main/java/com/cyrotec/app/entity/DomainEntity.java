package com.cyrotec.app.entity;

/**
 * One entry of the config's sub_domains list, parsed from JSON. Nothing reads its fields yet.
 */
public class DomainEntity {
}
