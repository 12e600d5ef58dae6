package com.example.q1.mygs.Item;

/** A search result; data is the JSON of the found item, model says its kind. */
public class ScITem {
    String target_id, description, model, data, published, id;

    public ScITem(String target_id, String description, String model, String data,
            String published, String id) {
        this.target_id = target_id;
        this.description = description;
        this.model = model;
        this.data = data;
        this.published = published;
        this.id = id;
    }

    public String getModel() {
        return model;
    }

    public String getData() {
        return data;
    }
}
