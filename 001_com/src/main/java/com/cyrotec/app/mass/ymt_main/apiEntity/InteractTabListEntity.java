/*
 * Wraps the list of InteractTabEntity tabs that arrives as tabList.
 */
package com.cyrotec.app.mass.ymt_main.apiEntity;

import java.util.List;

public class InteractTabListEntity {
    public List<InteractTabEntity> tabList;
}
