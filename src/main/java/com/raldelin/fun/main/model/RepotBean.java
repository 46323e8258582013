package com.raldelin.fun.main.model;

import java.io.Serializable;
import java.util.List;

/**
 * The report screen's state: the id of the reported post or comment and the reasons offered.
 */
public class RepotBean {
    private String objId;
    private List<RepotsBean> repotsBean;

    public String getObjId() {
        return objId;
    }

    public void setObjId(String objId) {
        this.objId = objId;
    }

    public void setRepotsBean(List<RepotsBean> repotsBean) {
        this.repotsBean = repotsBean;
    }

    /**
     * One report reason: its title, the text explaining it, the type sent to /user/report and a
     * Chinese name. Serializable because it travels in the "repotsBean" intent extra.
     */
    public static class RepotsBean implements Serializable {
        private String title;
        private String content;
        private int type;
        private String cnName;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setCnName(String cnName) {
            this.cnName = cnName;
        }
    }
}
