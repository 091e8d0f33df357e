package com.cyrotec.app.plugin.common.entity;

/**
 * 推荐的经纪人及经纪人总数。
 */
public class RecmdAgentEntity {
    public RecmdUser recommend_user;
    public int agent_count;

    public static class RecmdUser {
        public String customer_id;
        public String user_name;
        public String introduction;
        public String user_portrait;
    }
}
