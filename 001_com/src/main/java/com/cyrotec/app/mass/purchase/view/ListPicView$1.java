package com.cyrotec.app.mass.purchase.view;
