package com.cyrotec.app.mass.apiEntity;

public class PageConfigEntity {
}
