package com.raldelin.basicres.models;

import java.util.List;

/**
 * One page of posts. ApiService names this type raw, so Gson learns the element type from the
 * field: every page the server sends holds posts, which is why content is declared as Video. The
 * type parameter only lets callers that write ListReuslt<Video> get a typed list back.
 */
public class ListReuslt<T> {
    private List<Video> content;

    @SuppressWarnings("unchecked")
    public List<T> getContent() {
        return (List<T>) content;
    }
}
